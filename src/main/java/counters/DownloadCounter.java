/*
 * Two public counts that start at zero; nothing here resets or bounds them.
 */
package counters;

/**
 * How many points and plants one transmission downloaded and saved.
 */
public class DownloadCounter {

    public int points;

    public int plants;
}
