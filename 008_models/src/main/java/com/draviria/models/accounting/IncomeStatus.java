/*
 * Lifecycle states of an income. Each constant overrides toString to return a fixed Hebrew display
 * label, while name() still returns the constant identifier.
 */
package com.draviria.models.accounting;

public enum IncomeStatus{
    
    OPEN {
        @Override
        public String toString() {
            return "פתוחה";
        }
    }, CLOSED {
        @Override
        public String toString() {
            return "סגורה";
        }
    }, CANCELED {
        @Override
        public String toString() {
            return "מבוטלת";
        }
    }, CREDITED {
        @Override
        public String toString() {
            return "מזוכה";
        }
    
    };

    
    
}
