/*
 * Answers whether a month and day appear among the non-working days by running a query on a fresh
 * controller.
 */
package com.fp.frontend.controller.pgeneral.date;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.date.TgeneNotAccountingDay;

/**
 * Consultas de los dias no laborables.
 */
public class TgeneNotAccountingDayController extends AbstractController<TgeneNotAccountingDay> {

    private static final long serialVersionUID = 1L;

    public TgeneNotAccountingDayController() throws Exception {
        super(TgeneNotAccountingDay.class);
        beanalias = "NOTACCOUNTINGDAY";
    }

    /**
     * Indica si el dia es no laborable. El mes va desde "00" (enero) hasta "11" (diciembre).
     */
    public static boolean findDaynuevo(String month, int day) {
        try {
            // Each call builds its own controller, so the filters set here stay local to this one
            // lookup.
            TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
            cc.addFilter("pk.month", month);
            // The day is sent as plain decimal text with no zero padding, so 5 becomes "5".
            cc.addFilter("pk.day", String.valueOf(day));
            cc.query();
            // Only month and day are matched, so the answer is the same for that date in every
            // year.
            return cc.getRecord() != null;
        } catch (Throwable e) {
            // Any failure, even an Error, is shown as a page message and then read as a working
            // day (false).
            MessageHelper.setMessageError(e);
            return false;
        }
    }
}
