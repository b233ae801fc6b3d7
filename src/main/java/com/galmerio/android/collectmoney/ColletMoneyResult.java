package com.galmerio.android.collectmoney;

import java.io.Serializable;

public class ColletMoneyResult implements Serializable {

    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
