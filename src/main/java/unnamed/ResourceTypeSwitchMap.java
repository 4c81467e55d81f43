/*
 * Maps each ConstraintAttribute.AttributeType constant to a case number from 1 to 7, so that a
 * switch can branch on the constant's ordinal.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintAttribute;

// Switch table from ResourceType ordinals to case numbers
public abstract class ResourceTypeSwitchMap {
   /**
    * The table is sized to the enum's constant count when the class loads. Slots for constants not
    * assigned below stay 0.
    */
   public static final int[] $SwitchMap$unnamed$ResourceType = new int[ConstraintAttribute.AttributeType.values().length];

   static {
      // Each assignment has its own guard. If a constant is missing at run time, the
      // NoSuchFieldError is swallowed and only that slot stays 0, while the rest of the table
      // still fills.
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.INT_TYPE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.FLOAT_TYPE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.COLOR_DRAWABLE_TYPE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.COLOR_TYPE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.STRING_TYPE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.BOOLEAN_TYPE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ConstraintAttribute.AttributeType.DIMENSION_TYPE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
   }
}
