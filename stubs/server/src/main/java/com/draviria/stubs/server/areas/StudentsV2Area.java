// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V2;

import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Sources;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Users;
import com.draviria.models.drivingcenter.dto.StudentDTO;
import com.draviria.models.drivingcenter.dto.StudentRegistryDTO;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Json;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.util.Comparator;
import java.util.stream.Collectors;

/**
 * Students, v2: the same student rows as v1, seen as StudentDTO with plain ids. External
 * teachers (kept as students) are not listed here. The list: closed=true gives the closed cards,
 * otherwise the cards that are not closed and whose active flag is the one asked.
 */
public final class StudentsV2Area implements Area {

    @Override
    public void register(Router r, Store s) {
        r.get(V2 + "students", q -> {
            boolean active = q.qBool("active", true);
            boolean closed = q.qBool("closed", false);
            Integer car = q.qInt("carId");
            Integer teacher = q.qInt("teacherId");
            Integer license = q.qInt("licenseTypeId");
            return q.store.all(Students.class).stream()
                    .filter(st -> !st.getExternalTeacher())
                    .filter(st -> closed ? st.getClosed() : !st.getClosed() && st.getActive() == active)
                    .filter(st -> car == null || st.getCarId() != null && car.equals(st.getCarId().getId()))
                    .filter(st -> teacher == null || st.getTeacherId() != null && teacher.equals(st.getTeacherId().getId()))
                    .filter(st -> license == null || st.getLicenseTypeId() != null
                            && license.equals(st.getLicenseTypeId().getLicenseTypeId()))
                    .sorted(Comparator.comparing(Students::getId))
                    .map(StudentsV2Area::dto).collect(Collectors.toList());
        });
        r.get(V2 + "students/financeInfo", q -> StudentsArea.owing(q.store, st -> true, false));
        r.get(V2 + "students/readyForTest", q -> StudentsArea.readyForTest(q.store).stream()
                .map(st -> Finance.info(q.store, st)).collect(Collectors.toList()));
        r.get(V2 + "students/{id}", q -> dto(q.store.find(Students.class, q.var("id"))));
        r.get(V2 + "students/{id}/financeInfo", q -> Finance.info(q.store, StudentsArea.find(q, "id")));
        r.post(V2 + "students", q -> {
            StudentDTO d = body(q);
            d.setId(null);
            return dto(StudentsArea.CRUD.create(q, entity(q.store, d, new Students())));
        });
        r.put(V2 + "students", q -> {
            StudentDTO d = body(q);
            if (d.getId() == null) {
                return dto(StudentsArea.CRUD.create(q, entity(q.store, d, new Students())));
            }
            Students stored = StudentsArea.find(q.store, d.getId());
            return dto(StudentsArea.CRUD.edit(q, entity(q.store, d, Json.copy(stored, Students.class))));
        });
        // V2S-8: to the inactive list.
        r.delete(V2 + "students/{id}", q -> {
            StudentsArea.find(q, "id").setActive(false);
            return null;
        });
        r.put(V2 + "students/{id}/closeCard", q -> StudentsArea.close(StudentsArea.find(q, "id")));
        // V2S-10 / V2S-11: a login for the student: username "student{id}", password its cell number (or id).
        r.put(V2 + "students/{id}/user", q -> {
            Students st = StudentsArea.find(q, "id");
            if (q.store.user(username(st)) == null) {
                Users u = new Users();
                u.setUsername(username(st));
                String cell = st.getCellNum() == null ? "" : st.getCellNum().replaceAll("\\D", "");
                u.setPassword(cell.isEmpty() ? String.valueOf(st.getId()) : cell);
                u.setSchoolId(q.store.config());
                q.store.insert(u);
            }
            return null;
        });
        r.delete(V2 + "students/{id}/user", q -> {
            Users u = q.store.user(username(StudentsArea.find(q, "id")));
            if (u != null) {
                q.store.remove(Users.class, u.getUserId());
            }
            return null;
        });
    }

    private static String username(Students st) {
        return "student" + st.getId();
    }

    private static StudentDTO body(Req q) {
        StudentDTO d = q.body(StudentDTO.class);
        if (d == null) {
            throw ApiError.bad("לא נשלחו פרטי תלמיד");
        }
        return d;
    }

    static StudentDTO dto(Students st) {
        if (st == null) {
            return null;
        }
        StudentDTO d = new StudentDTO();
        d.setId(st.getId());
        d.setDisplayId(st.getDisplayId());
        d.setName(st.getStudentName());
        d.setPhoneNum(st.getPhoneNum());
        d.setCellNum(st.getCellNum());
        d.setAddress(st.getAddress());
        d.setEmail(st.getEmail());
        d.setNotes(st.getNotes());
        d.setBirthday(st.getBirthday());
        d.setLessonPrice(st.getLessonPrice());
        d.setMaxDebt(st.getMaxDebt());
        d.setGlasses(st.getGlasses());
        d.setActive(st.getActive());
        d.setClosed(st.getClosed());
        d.setTestFeePayed(st.isTestFeePayed());
        d.setRegistrationFeePayed(st.isRegistrationFeePayed());
        d.setContractId(st.getContractId() == null ? null : st.getContractId().getContractId());
        d.setLicenseTypeId(st.getLicenseTypeId() == null ? null : st.getLicenseTypeId().getLicenseTypeId());
        d.setPaymentMethodId(st.getPaymentMethodId() == null ? null : st.getPaymentMethodId().getPaymentMethodId());
        d.setCarId(st.getCarId() == null ? null : st.getCarId().getId());
        d.setTeacherId(st.getTeacherId() == null ? null : st.getTeacherId().getId());
        d.setSourceId(st.getSourceId() == null ? null : st.getSourceId().getSourceId());
        StudentRegistryDTO g = new StudentRegistryDTO();
        g.setEyeExamDate(st.getEyeExamDate());
        g.setMedicalExamDate(st.getMedicalExamDate());
        g.setMedicalCertificateDate(st.getMedicalCertificateDate());
        g.setTheoryExamDate(st.getTheoryExamDate());
        g.setMedicalCenterDate(st.getMedicalCenterDate());
        g.setHonestyCertificateDate(st.getHonestyCertificateDate());
        g.setTypingDate(st.getTypingDate());
        g.setStartDate(st.getStartDate());
        g.setEndDate(st.getEndDate());
        g.setMedicalCenter(st.getMedicalCenter());
        g.setStartLessons(st.getStartLessons() == null ? 0 : st.getStartLessons());
        g.setStartBalance(st.getStartBalance() == null ? 0 : st.getStartBalance());
        g.setStartTests(st.getStartTests() == null ? 0 : st.getStartTests());
        g.setStartInternalTests(st.getStartInternalTests() == null ? 0 : st.getStartInternalTests());
        d.setRegistry(g);
        return d;
    }

    /** The DTO's values put into a student row (plain ids looked up in the store). */
    static Students entity(Store s, StudentDTO d, Students st) {
        st.setId(d.getId());
        st.setDisplayId(d.getDisplayId());
        st.setStudentName(d.getName());
        st.setPhoneNum(d.getPhoneNum());
        st.setCellNum(d.getCellNum());
        st.setAddress(d.getAddress());
        st.setEmail(d.getEmail());
        st.setNotes(d.getNotes());
        st.setBirthday(d.getBirthday());
        st.setLessonPrice(d.getLessonPrice());
        st.setMaxDebt(d.getMaxDebt());
        st.setGlasses(d.isGlasses());
        st.setActive(d.isActive());
        st.setClosed(d.isClosed());
        st.setTestFeePayed(d.isTestFeePayed());
        st.setRegistrationFeePayed(d.isRegistrationFeePayed());
        st.setContractId(ref(s, Contracts.class, d.getContractId(), "החוזה"));
        st.setLicenseTypeId(ref(s, LicenseTypes.class, d.getLicenseTypeId(), "סוג הרישיון"));
        st.setPaymentMethodId(ref(s, PaymentMethods.class, d.getPaymentMethodId(), "אמצעי התשלום"));
        st.setCarId(ref(s, Cars.class, d.getCarId(), "הרכב"));
        st.setTeacherId(ref(s, Teachers.class, d.getTeacherId(), "המורה"));
        st.setSourceId(ref(s, Sources.class, d.getSourceId(), "המקור"));
        StudentRegistryDTO g = d.getRegistry();
        if (g != null) {
            st.setEyeExamDate(g.getEyeExamDate());
            st.setMedicalExamDate(g.getMedicalExamDate());
            st.setMedicalCertificateDate(g.getMedicalCertificateDate());
            st.setTheoryExamDate(g.getTheoryExamDate());
            st.setMedicalCenterDate(g.getMedicalCenterDate());
            st.setHonestyCertificateDate(g.getHonestyCertificateDate());
            st.setTypingDate(g.getTypingDate());
            st.setStartDate(g.getStartDate());
            st.setEndDate(g.getEndDate());
            st.setMedicalCenter(g.isMedicalCenter());
            st.setStartLessons(g.getStartLessons());
            st.setStartBalance(g.getStartBalance());
            st.setStartTests(g.getStartTests());
            st.setStartInternalTests(g.getStartInternalTests());
        }
        return st;
    }

    private static <T> T ref(Store s, Class<T> type, Integer id, String what) {
        if (id == null) {
            return null;
        }
        T x = s.find(type, id);
        if (x == null) {
            throw ApiError.bad(what + " (" + id + ") לא נמצא");
        }
        return x;
    }
}
