/*
 * Empty abstract class with no members, usable only as a type or base.
 */
package unnamed;

abstract public class ProtoMethodSwitchMap {}
