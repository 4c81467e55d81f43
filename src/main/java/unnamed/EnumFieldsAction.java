/*
 * PrivilegedAction that returns, as an accessible Field array, the enum-constant fields declared
 * by clazz.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;

public final class EnumFieldsAction implements PrivilegedAction {
    public final Class clazz;

    public EnumFieldsAction(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public final Object run() {
        Field[] declaredFields = this.clazz.getDeclaredFields();
        ArrayList arrayList = new ArrayList(declaredFields.length);
        // Only enum constants are kept, so a class that is not an enum yields an empty array.
        for (Field field : declaredFields) {
            if (field.isEnumConstant()) {
                arrayList.add(field);
            }
        }
        Field[] fieldArr = (Field[]) arrayList.toArray(new Field[0]);
        // Makes the whole array accessible in one call, which can throw if access is refused.
        AccessibleObject.setAccessible(fieldArr, true);
        return fieldArr;
    }
}
