/*
 * Gives the students DAO interface a REST-backed implementation in which each method builds a URL
 * under the "students" root with UrlBuilder and passes it to an inherited AbstractDataStore
 * helper. The four getAll overloads all lead to the five-argument version, which fills in active
 * true and closed false when the caller omits them. Finance and readiness lists come back as
 * StudentFinanceInfo, not StudentDTO. getServerPrefix overrides the base prefix with the host plus
 * a fixed service path.
 */
package com.draviria.drivingcenter.services.impl.v2;

import com.draviria.dao.drivingcenter.v2.IStudentsDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.dto.StudentDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class StudentsDataStore extends AbstractDataStore<StudentDTO> implements IStudentsDAOService {

    @Inject
    public StudentsDataStore(HttpService httpService) {
        super(httpService, StudentDTO.class);
        // Set right after the base constructor, because every URL in this class starts from
        // rootPath.
        this.rootPath = "students";
    }

    @Override
    protected String getServerPrefix() {
        // Recomputed on each call from httpService's current host, so a host change applies to the
        // next request.
        return httpService.getHost() + "/AdiRestService/resources/adi/api/";
    }

    @Override
    public List<StudentDTO> getAll() throws Exception {
        // Default listing is active, not closed, with no car, teacher or license filter.
        return getAll(true, false, null, null, null);
    }

    @Override
    public List<StudentDTO> getAll(boolean active, boolean closed) throws Exception {
        return getAll(active, closed, null, null, null);
    }

    @Override
    public List<StudentDTO> getAll(Integer carId, Integer teacherId, Integer licenseTypeId) throws Exception {
        return getAll(true, false, carId, teacherId, licenseTypeId);
    }

    @Override
    public List<StudentDTO> getAll(boolean active, boolean closed, Integer carId, Integer teacherId, Integer licenseTypeId) throws Exception {
        // active and closed are always sent, while each id filter is added only when it is
        // non-null, so null means no filter on that field. For example, getAll(5, null, 2) sends
        // active=true, closed=false, carId=5 and licenseTypeId=2.
        UrlBuilder builder = UrlBuilder.from(rootPath).where("active", active).where("closed", closed);

        if (carId != null) {
            builder = builder.where("carId", carId);
        }
        if (teacherId != null) {
            builder = builder.where("teacherId", teacherId);
        }
        if (licenseTypeId != null) {
            builder = builder.where("licenseTypeId", licenseTypeId);
        }

        return super.getItems(builder.build());
    }

    @Override
    public List<StudentFinanceInfo> getAllFinanceInfo() throws Exception {
        // Uses the same students root but reads StudentFinanceInfo objects, so the result type
        // differs from the class's StudentDTO.
        return super.getItems(UrlBuilder.from(rootPath).where("financeInfo").build(), StudentFinanceInfo.class);
    }

    @Override
    public List<StudentFinanceInfo> getReadyForTest() throws Exception {
        return super.getItems(UrlBuilder.from(rootPath).where("readyForTest").build(), StudentFinanceInfo.class);
    }

    @Override
    public void create(StudentDTO dto, Integer regFeeSum) throws Exception {
        UrlBuilder builder = UrlBuilder.from(rootPath);

        // The registration fee is sent only when given, and a null leaves it out of the URL
        // entirely.
        if (regFeeSum != null) {
            builder = builder.where("registrationFee", regFeeSum);
        }

        super.create(builder.build(), dto);
    }

    @Override
    public void edit(StudentDTO dto, Integer regFeeSum) throws Exception {
        UrlBuilder builder = UrlBuilder.from(rootPath);

        if (regFeeSum != null) {
            builder = builder.where("registrationFee", regFeeSum);
        }

        super.edit(builder.build(), dto);
    }

    @Override
    public void remove(StudentDTO dto) throws Exception {
        // Only the id is used, so the dto needs nothing else set.
        super.delete(dto.getId());
    }

    @Override
    public void close(StudentDTO dto) throws Exception {
        // Closing is an edit with no body, addressed by the student id followed by "closeCard".
        // dto.getId() + "" turns a null id into the text "null".
        super.edit(UrlBuilder.from(rootPath).where(dto.getId() + "").where("closeCard").build());
    }

    @Override
    public void changeLessonPrice(StudentDTO s, Date fromDate, Date toDate, Long newLessonPrice) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public StudentDTO get(Integer studentId) throws Exception {
        return super.get(studentId);
    }

    @Override
    public StudentFinanceInfo getFinanceInfo(Integer studentId) throws Exception {
        // Built from the student id followed by "financeInfo", and returns a single
        // StudentFinanceInfo.
        return super.get(UrlBuilder.from(rootPath).where(studentId + "").where("financeInfo").build(), StudentFinanceInfo.class);
    }

    @Override
    public void createUser(StudentDTO dto, Long permissions) throws Exception {
        // Issues an edit with no body on the student's id followed by "user".
        super.edit(UrlBuilder.from(rootPath).where(dto.getId() + "").where("user").build());
    }

    @Override
    public void removeUser(StudentDTO dto) throws Exception {
        // Deletes on the same id and "user" URL that createUser edits.
        super.delete(UrlBuilder.from(rootPath).where(dto.getId() + "").where("user").build());
    }
}
