/*
 * Declares an empty class with no fields or methods in this package.
 */
package plugin.fbLib;

public class LuaLoader
{
}
