/*
 * Evaluates boolean expressions with the JEval library through one shared evaluator, either bare
 * or with a single numeric variable bound first, and logs each outcome. Evaluation errors are
 * logged, and the method then returns false.
 */
package app.expr;

import util.Logger;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class NfEvaluator {
    /**
     * Both methods use this one instance, so each clears its variables before evaluating.
     */
    public static final Evaluator evaluator = new Evaluator();

    public static boolean evaluate(String expression) {
        boolean booleanResult = false;
        try {
            // Clearing removes any variable left bound by an earlier evaluateWithNumber call.
            evaluator.clearVariables();
            booleanResult = evaluator.getBooleanResult(expression);
            Logger.debug("nf_common_lib", "NFEvaluator ", expression, "result", String.valueOf(booleanResult));

        } catch (EvaluationException e) {
            Logger.error("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        return booleanResult;
    }

    public static boolean evaluateWithNumber(String expression, String parameterName, double parameterValue) {
        boolean booleanResult = false;
        try {
            evaluator.clearVariables();
            // The value is bound as text; for example, 3 becomes "3.0".
            String value = Double.toString(parameterValue);
            evaluator.putVariable(parameterName, value);
            booleanResult = evaluator.getBooleanResult(expression);
            Logger.info("nf_common_lib", "NFEvaluator ", expression, " ", parameterName, "=", value, " getBooleanResult=", Logger.booleanText(booleanResult));
        } catch (EvaluationException e) {
            Logger.error("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        return booleanResult;
    }
}
