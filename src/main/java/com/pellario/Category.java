/*
 * Pairs a category's display label with its kind, both set once in the constructor; the screens
 * branch on the kind when a category is tapped.
 */
package com.pellario;

public class Category {

    private String name;
    private CategoryType type;

    public Category(String label, CategoryType categoryType) {
        this.name = label;
        this.type = categoryType;
    }

    public String getName() {
        return name;
    }

    public CategoryType getType() {
        return type;
    }

    public enum CategoryType {
        RECENTS,
        NORMAL,
        TRENDING

    }

}
