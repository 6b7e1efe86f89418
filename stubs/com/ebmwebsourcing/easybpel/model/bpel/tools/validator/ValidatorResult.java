// Stand-in for the BPEL validator's report.
package com.ebmwebsourcing.easybpel.model.bpel.tools.validator;

import java.util.*;

public class ValidatorResult {

    private final List<String> errors = new ArrayList<String>();

    public List<String> getErrors() {
        return errors;
    }
}
