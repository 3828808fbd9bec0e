package ua.com.belvalor.woodcalculator.Objects;

/**
 * The fixed list of wood categories: ids 0 to 9, named "A" to "J".
 */
public class Catalog {
    private static final String[] names = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    public static int count() {
        return names.length;
    }

    public static String getCategoryName(int id) {
        return names[id];
    }

    public static int getDefaultCategoryId() {
        return 0;
    }
}
