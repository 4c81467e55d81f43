package unnamed;

public final class MapAccessor extends BackingMapIterator {
    public final int kind;
    public final MapBasedMultiset container;

    public MapAccessor(MapBasedMultiset map, int kind) {
        super(map);
        this.kind = kind;
        container = map;
    }

    @Override
    public final Object valueAt(int index) {
        Object result;
        switch (kind) {
            case 0:
                CountHashMap map = container.backingMap;
                // Rejects any index outside 0 to size minus 1 before the key array is read.
                IndexChecks.checkElementIndex(index, map.size);
                result = map.keys[index];
                break;

            default:
                map = container.backingMap;
                IndexChecks.checkElementIndex(index, map.size);
                result = new CountEntry(map, index);
                break;
        }
        return result;
    }

}
