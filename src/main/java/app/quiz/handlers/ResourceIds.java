/*
 * Holds a fixed, shared array of four int constants.
 */
package app.quiz.handlers;

public final class ResourceIds {
    public static final int[] ids = {
            2130903731, 2130903732, 2130903733, 2130903972
    };
}
