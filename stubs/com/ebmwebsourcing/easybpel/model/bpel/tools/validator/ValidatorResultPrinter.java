// Stand-in for the BPEL validator's report printer.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

public final class ValidatorResultPrinter {

    private static final ValidatorResultPrinter INSTANCE = new ValidatorResultPrinter();

    public static ValidatorResultPrinter getInstance() {
        return INSTANCE;
    }

    public String printAll(ValidatorResult result) {
        String all = result.getErrors().size() + " error(s)";
        for (String error : result.getErrors()) {
            all += "\nerror: " + error;
        }
        return all;
    }
}
