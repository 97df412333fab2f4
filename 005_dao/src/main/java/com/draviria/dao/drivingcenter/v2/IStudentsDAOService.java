/*
 * Declares the data-access contract for students. It lists, pages and fetches StudentDTO records,
 * reads StudentFinanceInfo summaries, and creates, edits, removes or closes students, with create
 * and edit overloads that also take a lesson type id. Every method declares a checked Exception,
 * so callers must catch or pass on failures.
 */
package com.draviria.dao.drivingcenter.v2;

import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.dto.StudentDTO;

import java.util.Date;
import java.util.List;

public interface IStudentsDAOService {
    List<StudentDTO> getAll() throws Exception;

    List<StudentDTO> getAll(boolean activeOnly, boolean useKm) throws Exception;

    List<StudentDTO> getAll(Integer id, Integer pageNo, Integer pageSize) throws Exception;

    /**
     * Combines the two filter flags of the two-flag overload with the id and paging values of the
     * three-value one; the boxed Integer parameters can be null.
     */
    List<StudentDTO> getAll(boolean activeOnly, boolean useKm, Integer id, Integer page, Integer pageSize) throws Exception;

    List<StudentFinanceInfo> getAllFinanceInfo() throws Exception;

    List<StudentFinanceInfo> getReadyForTest() throws Exception;

    StudentDTO get(Integer id) throws Exception;

    StudentFinanceInfo getFinanceInfo(Integer id) throws Exception;

    void create(StudentDTO dto) throws Exception;

    /**
     * Links a student to a user identified by a Long uid, while removeUser takes only the DTO.
     */
    void createUser(StudentDTO dto, Long uid) throws Exception;

    void removeUser(StudentDTO dto) throws Exception;

    void create(StudentDTO dto, Integer lessonTypeId) throws Exception;

    void edit(StudentDTO dto) throws Exception;

    void edit(StudentDTO dto, Integer lessonTypeId) throws Exception;

    void remove(StudentDTO dto) throws Exception;

    void close(StudentDTO dto) throws Exception;

    void changeLessonPrice(StudentDTO dto, Date fromDate, Date toDate, Long priceListId) throws Exception;
}
