package unnamed;

public interface Mapper extends FunctionMarker {
    Object invoke(Object source);
}
