package app.util.comparison;

/**
 * Base class of NaturalOrdering; it holds no members of its own.
 */
abstract class ComparisonsBase {
}
