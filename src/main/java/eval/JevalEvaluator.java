package eval;

import net.sourceforge.jeval.Evaluator;

/**
 * JEval's evaluator, shared between calls: reset clears what a previous call left.
 */
public class JevalEvaluator extends Evaluator {
    public void reset() {
        clearVariables();
    }
}
