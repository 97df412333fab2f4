/*
 * Declares one no-argument check whose boolean result reports license validity.
 */
package com.draviria.dao;

public interface LicenseValidatorService {

    public boolean validateLicense();
}
