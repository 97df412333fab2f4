// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Money and counts computed from the stored rows, shared by the student, teacher, bookkeeping and
 * report areas. Lesson rows are the charges (lessons, tests, registration fee, discounts as
 * negative prices); what was paid comes from {@link #paidByStudent}, which the bookkeeping area may
 * replace.
 */
public final class Finance {
    private Finance() {
    }

    /** Business item ids the client relies on. */
    public static final int LESSON = 1, TEST = 2, INTERNAL_TEST = 3, CAR_RENT = 5, INTERNAL_EXAM = 6,
            REGISTRATION_FEE = 19, DISCOUNT = 22;

    @FunctionalInterface
    public interface PaidByStudent {
        double sum(Store s, int studentId);
    }

    @FunctionalInterface
    public interface PaidToSupplier {
        double sum(Store s, int supplierId, LocalDate before);
    }

    /** What a student has paid. Default: the sum of the stored v1 Payments whose client is the student. */
    public static volatile PaidByStudent paidByStudent = (s, id) -> s.all(Payments.class).stream()
            .filter(p -> p.getClientId() != null && Integer.valueOf(id).equals(p.getClientId().getId()))
            .mapToDouble(Payments::getPaymentSum).sum();

    /** What was paid to a supplier before a day. Default: stored v1 Expenditure rows, not canceled. */
    public static volatile PaidToSupplier paidToSupplier = (s, id, before) -> s.all(Expenditure.class).stream()
            .filter(e -> e.getSupplierId() != null && Integer.valueOf(id).equals(e.getSupplierId().getSupplierId()))
            .filter(e -> e.getStatus() != IncomeStatus.CANCELED)
            .filter(e -> e.getExpenditureDate() == null || Dates.day(e.getExpenditureDate()).isBefore(before))
            .mapToDouble(Expenditure::getExpenditureSumAfterTax).sum();

    /** Ids of lessons canceled "with charge": they stay billed. */
    public static Set<Integer> chargedCancels(Store s) {
        return s.attr("lessons.chargedCancels", HashSet::new);
    }

    /** Whether the lesson's price is billed: not canceled, or canceled with charge. */
    public static boolean charged(Store s, Lessons l) {
        return !l.getCanceled() || chargedCancels(s).contains(l.getLessonId());
    }

    /** Whether the lesson is due: completed, or its date and time have passed. */
    public static boolean due(Lessons l) {
        if (l.getComplete()) {
            return true;
        }
        LocalDateTime at = Dates.at(l.getLessonDate(), l.getLessonTime());
        return at != null && !at.isAfter(LocalDateTime.now(Dates.zone()));
    }

    public static boolean isItem(Lessons l, int itemId) {
        BusinessItems b = l.getLessonTypeId();
        return b != null && b.getItemId() != null && b.getItemId() == itemId;
    }

    public static boolean isLessonType(Lessons l) {
        return l.getLessonTypeId() != null && l.getLessonTypeId().getIsLessonType();
    }

    /** Lesson units: length over the car's lesson unit for lesson-type items, otherwise 1. */
    public static float units(Lessons l) {
        if (isLessonType(l) && l.getCarId() != null && l.getCarId().getLessonUnit() != null
                && l.getCarId().getLessonUnit() > 0) {
            return l.getLessonLength() / (float) l.getCarId().getLessonUnit();
        }
        return 1;
    }

    public static List<Lessons> lessonsOf(Store s, Integer studentId) {
        return s.where(Lessons.class, l -> l.getStudentId() != null && studentId.equals(l.getStudentId().getId()));
    }

    /**
     * The student's finance summary. totalCharge is the due, billed lesson prices plus the contract
     * price, without startBalance (the client adds it); totalBalance = totalCharge + startBalance -
     * totalpaid. Counts include the student's starting counts.
     */
    public static StudentFinanceInfo info(Store s, Students st) {
        long charge = 0;
        float lessons = st.getStartLessons() == null ? 0 : st.getStartLessons();
        int tests = st.getStartTests() == null ? 0 : st.getStartTests();
        int internal = st.getStartInternalTests() == null ? 0 : st.getStartInternalTests();
        Date lastTest = null;
        for (Lessons l : lessonsOf(s, st.getId())) {
            if (isItem(l, TEST) && !l.getCanceled()
                    && (lastTest == null || (l.getLessonDate() != null && l.getLessonDate().after(lastTest)))) {
                lastTest = l.getLessonDate();
            }
            if (!charged(s, l) || !due(l)) {
                continue;
            }
            charge += l.getPrice();
            if (l.getCanceled()) {
                continue;
            }
            if (isLessonType(l)) {
                lessons += units(l);
            } else if (isItem(l, TEST)) {
                tests++;
            } else if (isItem(l, INTERNAL_TEST)) {
                internal++;
            }
        }
        Contracts c = st.getContractId();
        float contractSum = c == null || c.getPrice() == null ? 0 : c.getPrice();
        charge += (long) contractSum;
        float paid = (float) paidByStudent.sum(s, st.getId());
        int start = st.getStartBalance() == null ? 0 : st.getStartBalance();
        StudentFinanceInfo f = new StudentFinanceInfo();
        f.setStudentId(st.getId());
        f.setLessonsTotalCount(Math.round(lessons * 100) / 100f);
        f.setTestsTotalCount(tests);
        f.setInternalTestsTotalCount(internal);
        f.setTotalCharge(charge);
        f.setTotalpaid(paid);
        f.setTotalBalance(charge + start - paid);
        f.setContractSum(contractSum);
        f.setLastTestDate(lastTest);
        return f;
    }
}
