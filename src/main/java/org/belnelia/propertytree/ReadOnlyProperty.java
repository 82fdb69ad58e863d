/*
 * Answers lookups by child name by scanning the children array in order, so the first match wins.
 * getChildValue and both getChildValueAsInt forms build on getReadOnlyChild. They return a default
 * when the child is absent and throw FormatException when a required child is missing or its value
 * is not a whole number.
 */
package org.belnelia.propertytree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a property tree such as a format definition: a name, a text value and named child nodes,
 * e.g. a DelimitedField whose value is the field name and whose children are DataType and DateFormat.
 * Several children may share a name; they keep the order they were given in.  The tree cannot be changed
 * once it is built.
 */
public class ReadOnlyProperty {
   private String name;
   private String value;
   private ReadOnlyProperty[] children;

   /**
    * Constructs a property and its children.
    * @param aName The name of the property
    * @param aValue The text value of the property
    * @param aChildren The child properties, in order
    */
   public ReadOnlyProperty(String aName, String aValue, ReadOnlyProperty... aChildren) {
      name = aName;
      value = aValue;
      // When no children are passed, Java supplies an empty array, so every lookup below loops
      // zero times and finds nothing.
      children = aChildren;
   }

   /**
    * Returns the name of this property
    * @return The name of this property
    */
   public String getName() {
      return name;
   }

   /**
    * Returns the text value of this property
    * @return The text value of this property
    */
   public String getValue() {
      return value;
   }

   /**
    * Returns the first child with the given name
    * @param aName The name of the child
    * @return The first child with the given name, or null if there is none
    */
   public ReadOnlyProperty getReadOnlyChild(String aName) {
      for (int i=0; i < children.length; i++) {
         // Each child's name must be non-null for equals to run. A null aName matches no child and
         // gives null.
         if (children[i].getName().equals(aName)) {
            return children[i];
         }
      }
      return null;
   }

   /**
    * Returns every child with the given name, in order
    * @param aName The name of the children
    * @return The children with the given name, or an empty array if there are none
    */
   public ReadOnlyProperty[] getReadOnlyChildren(String aName) {
      List<ReadOnlyProperty> namedChildren = new ArrayList<ReadOnlyProperty>();
      for (int i=0; i < children.length; i++) {
         if (children[i].getName().equals(aName)) {
            namedChildren.add(children[i]);
         }
      }
      // The array is sized to the match count, so an absent name gives an empty array, never null.
      return namedChildren.toArray(new ReadOnlyProperty[namedChildren.size()]);
   }

   /**
    * Returns the value of the first child with the given name
    * @param aName The name of the child
    * @param aDefault The value to return if there is no such child
    * @return The child's value, or aDefault if there is no such child
    */
   public String getChildValue(String aName, String aDefault) {
      ReadOnlyProperty child = getReadOnlyChild(aName);
      if (child == null) {
         return aDefault;
      }
      // A present child's value is returned even if it is empty or null; aDefault applies only
      // when the child is absent.
      return child.getValue();
   }

   /**
    * Returns the value of the first child with the given name as an int
    * @param aName The name of the child
    * @return The child's value as an int
    * @exception FormatException Thrown if there is no such child or its value is not a whole number
    */
   public int getChildValueAsInt(String aName) throws FormatException {
      // Checking presence first leaves parsing to the two-argument form. The 0 passed on is never
      // returned, because the child is known to exist.
      if (getReadOnlyChild(aName) == null) {
         throw new FormatException("Expected child " + aName + " in property " + name);
      }
      return getChildValueAsInt(aName, 0);
   }

   /**
    * Returns the value of the first child with the given name as an int
    * @param aName The name of the child
    * @param aDefault The value to return if there is no such child
    * @return The child's value as an int, or aDefault if there is no such child
    * @exception FormatException Thrown if the child's value is not a whole number
    */
   public int getChildValueAsInt(String aName, int aDefault) throws FormatException {
      ReadOnlyProperty child = getReadOnlyChild(aName);
      if (child == null) {
         return aDefault;
      }
      try {
         // "12" gives 12 and "-3" gives -3. "1.5", " 5" and a null value all raise
         // NumberFormatException and become FormatException; a null value prints as null in the
         // message.
         return Integer.parseInt(child.getValue());
      } catch (NumberFormatException nfe) {
         throw new FormatException("Expected a whole number for " + aName + " in property " + name + ", found " + child.getValue());
      }
   }
}
