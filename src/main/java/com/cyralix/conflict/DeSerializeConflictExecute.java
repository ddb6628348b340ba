/*
 * Declares a class with no fields or methods.
 */
package com.cyralix.conflict;

public class DeSerializeConflictExecute {
}
