package unnamed;

import java.lang.reflect.Field;

/**
 * Strategy for naming fields and using those names in the generated
 *  JSON output.
 *
 */
public interface FieldNamer {
  /**
   * Translates the specified field's name into the desired JSON name.
   *
   * @param f the field object that we are naming
   * @return the desired JSON field name
   */
  String translateName(Field f);
}
