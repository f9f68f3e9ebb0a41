/*
 * Declares an empty model class with no fields or methods.
 */
package com.weltefen.yorklogcat.model;

public class ProcessInfo
{
}
