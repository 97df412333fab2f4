/*
 * Holds one ledger account with the address and dealer number of the customer or supplier it
 * belongs to, its opening balance, its debit and credit totals, and an opening balance in a
 * foreign currency. It is a plain mutable object with no persistence mapping. The no-argument
 * constructor sets every numeric field to zero, and the keyed constructor builds on it to make a
 * placeholder account with a fixed name, trial-balance code and description. All other state is
 * read and written through paired getters and setters, which store and return what they are given
 * without checks.
 */
package com.draviria.models.mh;

import com.draviria.models.accounting.MovementCategories;

import java.math.BigDecimal;

public class Mhaccount {
    private String accountKey;
    private String accountName;
    /**
     * Stored as text even though the keyed constructor fills it from a category constant through
     * String.valueOf.
     */
    private String trialBalanceCode;
    private String trialBalanceCodeDescription;

    /**
     * Neither constructor sets this, so it stays null until setCentralizingAccount is called.
     */
    private String centralizingAccount;

    /**
     * Like the other address strings below, this starts as null under both constructors.
     */
    private String cusOrSuppStreet;
    private String cusOrSuppKHouseNo;
    private String cusOrSuppCity;
    private String cusOrSuppZipCode;
    private String cusOrSuppCountry;
    private String cusOrSuppCountryCode;
    /**
     * Boxed, but the constructors give it 0, so it is null only if a caller passes null to the
     * setter.
     */
    private Integer cusOrSuppDealerNum;

    private Integer accountingClassificationCode;
    private String branchIdentifier;
    /**
     * This and the two totals start as BigDecimal.ZERO, so a freshly built account can take part
     * in BigDecimal arithmetic without a null check.
     */
    private BigDecimal accountStartBalance;
    private BigDecimal totalDebitBalance;
    private BigDecimal totalCreditBalance;

    /**
     * Starts at zero, while the matching currency code below starts as null, so a zero amount may
     * have no currency attached.
     */
    private BigDecimal accountStartBalanceForeignCurrency;
    private String accountStartBalanceForeignCurrencyCode;

    /**
     * Sets only the numeric fields; every String field keeps the Java default of null.
     */
    public Mhaccount() {
        accountStartBalance = BigDecimal.ZERO;
        totalDebitBalance = BigDecimal.ZERO;
        totalCreditBalance = BigDecimal.ZERO;
        accountStartBalanceForeignCurrency = BigDecimal.ZERO;
        accountingClassificationCode = 0;
        cusOrSuppDealerNum = 0;
    }

    /**
     * Calls this() first so the zero defaults are in place before the placeholder text is written;
     * setting them again here is not needed.
     */
    public Mhaccount(String accountKey) {
        this();
        this.accountKey = accountKey;
        // The name and the description two lines below are fixed Hebrew strings, and every account
        // built from a bare key gets them.
        this.accountName = "לקוח לא ידוע";
        // The code text comes from whatever MovementCategories.INCOME_WITH_TAX renders as through
        // String.valueOf.
        this.trialBalanceCode = String.valueOf(MovementCategories.INCOME_WITH_TAX);
        this.trialBalanceCodeDescription = "הכנסות";
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getTrialBalanceCode() {
        return trialBalanceCode;
    }

    public void setTrialBalanceCode(String trialBalanceCode) {
        this.trialBalanceCode = trialBalanceCode;
    }

    public String getTrialBalanceCodeDescription() {
        return trialBalanceCodeDescription;
    }

    public void setTrialBalanceCodeDescription(String trialBalanceCodeDescription) {
        this.trialBalanceCodeDescription = trialBalanceCodeDescription;
    }

    public String getCentralizingAccount() {
        return centralizingAccount;
    }

    public void setCentralizingAccount(String centralizingAccount) {
        this.centralizingAccount = centralizingAccount;
    }

    public Integer getAccountingClassificationCode() {
        return accountingClassificationCode;
    }

    public void setAccountingClassificationCode(Integer accountingClassificationCode) {
        this.accountingClassificationCode = accountingClassificationCode;
    }

    public String getBranchIdentifier() {
        return branchIdentifier;
    }

    public void setBranchIdentifier(String branchIdentifier) {
        this.branchIdentifier = branchIdentifier;
    }

    public BigDecimal getAccountStartBalance() {
        return accountStartBalance;
    }

    /**
     * Accepts null, which replaces the zero default; later code that adds or compares balances
     * would then see null.
     */
    public void setAccountStartBalance(BigDecimal accountStartBalance) {
        this.accountStartBalance = accountStartBalance;
    }

    public BigDecimal getTotalDebitBalance() {
        return totalDebitBalance;
    }

    public void setTotalDebitBalance(BigDecimal totalDebitBalance) {
        this.totalDebitBalance = totalDebitBalance;
    }

    public BigDecimal getTotalCreditBalance() {
        return totalCreditBalance;
    }

    public void setTotalCreditBalance(BigDecimal totalCreditBalance) {
        this.totalCreditBalance = totalCreditBalance;
    }

    public BigDecimal getAccountStartBalanceForeignCurrency() {
        return accountStartBalanceForeignCurrency;
    }

    public void setAccountStartBalanceForeignCurrency(BigDecimal accountStartBalanceForeignCurrency) {
        this.accountStartBalanceForeignCurrency = accountStartBalanceForeignCurrency;
    }

    public String getAccountStartBalanceForeignCurrencyCode() {
        return accountStartBalanceForeignCurrencyCode;
    }

    public void setAccountStartBalanceForeignCurrencyCode(String accountStartBalanceForeignCurrencyCode) {
        this.accountStartBalanceForeignCurrencyCode = accountStartBalanceForeignCurrencyCode;
    }

    public String getCusOrSuppStreet() {
        return cusOrSuppStreet;
    }

    public void setCusOrSuppStreet(String cusOrSuppStreet) {
        this.cusOrSuppStreet = cusOrSuppStreet;
    }

    public String getCusOrSuppKHouseNo() {
        return cusOrSuppKHouseNo;
    }

    public void setCusOrSuppKHouseNo(String cusOrSuppKHouseNo) {
        this.cusOrSuppKHouseNo = cusOrSuppKHouseNo;
    }

    public String getCusOrSuppCity() {
        return cusOrSuppCity;
    }

    public void setCusOrSuppCity(String cusOrSuppCity) {
        this.cusOrSuppCity = cusOrSuppCity;
    }

    public String getCusOrSuppZipCode() {
        return cusOrSuppZipCode;
    }

    public void setCusOrSuppZipCode(String cusOrSuppZipCode) {
        this.cusOrSuppZipCode = cusOrSuppZipCode;
    }

    public String getCusOrSuppCountry() {
        return cusOrSuppCountry;
    }

    public void setCusOrSuppCountry(String cusOrSuppCountry) {
        this.cusOrSuppCountry = cusOrSuppCountry;
    }

    public String getCusOrSuppCountryCode() {
        return cusOrSuppCountryCode;
    }

    public void setCusOrSuppCountryCode(String cusOrSuppCountryCode) {
        this.cusOrSuppCountryCode = cusOrSuppCountryCode;
    }

    public Integer getCusOrSuppDealerNum() {
        return cusOrSuppDealerNum;
    }

    public void setCusOrSuppDealerNum(Integer cusOrSuppDealerNum) {
        this.cusOrSuppDealerNum = cusOrSuppDealerNum;
    }
}
