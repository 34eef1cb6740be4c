package com.fp.servidor;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * Stand-in del servidor de aplicaciones (ver README): H2 en modo Oracle no acepta "limit", asi que
 * la paginacion se escribe como offset/fetch.
 */
public class DialectoH2Oracle extends H2Dialect {

    @Override
    public LimitHandler getLimitHandler() {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
