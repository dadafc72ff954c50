/*
 * Annotation type with no elements, used only as a holder for int constants one through seven.
 */
package app.config;

public @interface Level {
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;
    int LEVEL_6 = 6;
    int LEVEL_7 = 7;
}
