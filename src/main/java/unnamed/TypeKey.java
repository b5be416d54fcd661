/*
 * Pairs a type with a qualifying annotation type so that the two together work as a hash key.
 * ofType uses the nested DefaultKey marker when there is no qualifier, and toString then prints
 * only the type name. Otherwise toString prints "@", the annotation name, a space and the type
 * name. Equality needs the exact TypeKey class and equal types and annotations, and hashCode
 * combines the same two fields.
 */
package unnamed;

public final class TypeKey {

    public final Class annotationType;
    public final Class type;

    public @interface DefaultKey {
    }

    public TypeKey(Class clazz, Class clazz2) {
        this.annotationType = clazz;
        this.type = clazz2;
    }

    public static TypeKey ofType(Class clazz) {
        return new TypeKey(DefaultKey.class, clazz);
    }

    public static TypeKey of(Class clazz, Class clazz2) {
        return new TypeKey(clazz, clazz2);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TypeKey.class != obj.getClass()) {
            return false;
        }
        TypeKey typeKey = (TypeKey) obj;
        if (!type.equals(typeKey.type)) {
            return false;
        }
        return annotationType.equals(typeKey.annotationType);
    }


    @Override
    public int hashCode() {
        return (type.hashCode() * 31) + annotationType.hashCode();
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (annotationType == DefaultKey.class) {
            sb.append(type.getName());
        } else {
            sb.append('@');
            sb.append(annotationType.getName());
            sb.append(' ');
            sb.append(type.getName());
        }
        return sb.toString();
    }
}
