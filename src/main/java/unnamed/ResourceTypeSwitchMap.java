package unnamed;

// Switch table from ResourceType ordinals to case numbers
public abstract class ResourceTypeSwitchMap {
   /**
    * Indexed by enum ordinal. Slots left at 0 match no case. Each NoSuchFieldError catch lets the
    * table load even when a constant is missing from ResourceType at run time.
    */
   public static final int[] $SwitchMap$unnamed$ResourceType = new int[ResourceType.values().length];

   static {
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.INT_TYPE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.FLOAT_TYPE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.COLOR_DRAWABLE_TYPE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.COLOR_TYPE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.STRING_TYPE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.BOOLEAN_TYPE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ResourceType[ResourceType.DIMENSION_TYPE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
   }
}
