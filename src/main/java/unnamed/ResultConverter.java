package unnamed;

public interface ResultConverter
{
    public abstract Payload convert(Object obj);
}
