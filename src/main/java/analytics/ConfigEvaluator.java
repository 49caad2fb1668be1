package analytics;

/** Evaluates an app's config entries; each ConfigEntry is made for one evaluator. */
public final class ConfigEvaluator {
}
