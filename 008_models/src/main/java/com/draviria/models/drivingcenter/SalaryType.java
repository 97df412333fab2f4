/*
 * Names three salary kinds; each constant overrides toString to give a Hebrew label instead of its
 * name.
 */
package com.draviria.models.drivingcenter;

public enum SalaryType {
	FIXED {
		@Override
		public String toString() {
			return "קבוע";
		}
	},
	PERCENT {
		@Override
		public String toString() {
			return "אחוזים";
		}
	},
	HOURLY {
		@Override
		public String toString() {
			return "שעתי";
		}
	},
}
