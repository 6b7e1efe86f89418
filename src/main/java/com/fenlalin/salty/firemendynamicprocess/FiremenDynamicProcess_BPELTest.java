/*
 * Checks the BPEL definition at FiremenDynamicProcess_Main.BPEL_LOCATION with the BPEL validator
 * as a JUnit test.
 */
package com.fenlalin.salty.firemendynamicprocess;

import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.ValidatorResult;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.ValidatorResultPrinter;

import org.junit.Test;

public class FiremenDynamicProcess_BPELTest {

    @Test
    public void validFiremenDynamicProcess() throws Exception {
        BPELValidator validator = new BPELValidator();
        ValidatorResult report = validator
                .validate(FiremenDynamicProcess_Main.BPEL_LOCATION);
        // Any validation error fails the test by throwing an exception whose message is the full
        // printed report; otherwise the same report is only printed.
        if (report.getErrors().size() > 0) {
            throw new Exception(ValidatorResultPrinter.getInstance().printAll(report));
        } else {
            System.out.println(ValidatorResultPrinter.getInstance().printAll(report));
        }

    }
    
}
