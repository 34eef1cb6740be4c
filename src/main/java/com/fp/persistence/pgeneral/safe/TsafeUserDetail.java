/*
 * JPA entity for TSAFEUSERDETAIL, keyed by person, user code and an end timestamp, with a nickname
 * column.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import com.fp.dto.AbstractDataTransport;

/** Entidad de la tabla TSAFEUSERDETAIL. */
@Entity
@Table(name = "TSAFEUSERDETAIL")
public class TsafeUserDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Because DATETO is part of the key, one person and user code pair can have several rows that
     * differ only in that timestamp.
     */
    @EmbeddedId
    private TsafeUserDetailKey pk;

    @Column(name = "NICKNAME")
    private String nickname;

    public TsafeUserDetail() {
    }

    public TsafeUserDetailKey getPk() {
        return pk;
    }

    public void setPk(TsafeUserDetailKey pk) {
        this.pk = pk;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
