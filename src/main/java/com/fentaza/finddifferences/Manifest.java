/*
 * Declares an empty final class with no members.
 */
package com.fentaza.finddifferences;

public final class Manifest {
}
