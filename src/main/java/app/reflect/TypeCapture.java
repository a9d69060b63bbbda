package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Captures the type argument of an anonymous subclass and interns it in a shared cache.
 *
 * @param <T> target type
 */
public class TypeCapture <T> {
  public static ConcurrentMap<Type, Type> typeCache = new ConcurrentHashMap<>(16, 0.75f, 1);
  public static final Type stringListType = new TypeCapture<List<String>>(){}.type;
  
  public final Type type;

  /**
   * Constructs a type capture.
   */
  public TypeCapture(){
    // Only an anonymous subclass with a concrete argument, e.g. new TypeCapture<List<String>>(){},
    // yields a ParameterizedType; a plain new TypeCapture<>() gives a Class and the cast throws.
    final Type superClass = getClass().getGenericSuperclass();

    // ParameterizedType: Represents a parameterized type, such as Collection<String>.
    // getActualTypeArguments(): Returns an array of Type objects representing the actual type arguments to this type.
    final Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];

    // putIfAbsent then re-get makes racing constructors for equal types share the first stored
    // instance.
    Type t = typeCache.get(type);
    if (t == null) {
      typeCache.putIfAbsent(type, type);
      t = typeCache.get(type);
    }

    this.type = t;
  }

}
