/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package pririmex.networkq;

public class DataBindingTriggerClass {
}
