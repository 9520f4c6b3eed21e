/*
 * Stand-in for the licence library net.sf.jicense.core (not served on Maven Central):
 * only the members the licence package calls.
 */
package net.sf.jicense.core.generator;

import net.sf.jicense.core.algorithm.GenerationAlgorithm;

/**
 * Generates a licence object from the LicenseBean it holds, using the given algorithm.
 */
public interface LicenseGenerator {

	Object generate(GenerationAlgorithm aGenerationAlgorithm) throws Exception;
}
