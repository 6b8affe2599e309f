/*
 * Declares an empty class in the database package, with no fields or methods.
 */
package com.zenvivan.lettore.Database;

public class DbOpenHelperForCourse {
}
