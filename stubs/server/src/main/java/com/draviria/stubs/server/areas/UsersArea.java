// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Users;
import com.draviria.models.drivingcenter.dto.PermissionDTO;
import com.draviria.models.drivingcenter.dto.UserDTO;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Json;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Login and users (UsersDataStore). */
public final class UsersArea implements Area {

    @Override
    public void register(Router r, Store s) {
        // Login; the authenticated user, without its password.
        r.get(V1 + "users", q -> view(q.user));
        // Create a user (sent with the new user's own credentials).
        r.post(V1 + "users", q -> view(create(q, q.body(Users.class), q.store.config())));
        // Add a user to the centre {centerConfigId}.
        r.put(V1 + "users/{centerConfigId}", q -> {
            CenterConfig c = q.store.find(CenterConfig.class, q.var("centerConfigId"));
            if (c == null) {
                throw ApiError.bad("המרכז לא נמצא");
            }
            return view(create(q, q.body(Users.class), c));
        });
        // The users of the caller's centre.
        r.get(V1 + "users/users", q -> {
            List<UserDTO> out = new ArrayList<>();
            for (Users u : q.store.all(Users.class)) {
                if (sameCentre(u, q.user)) {
                    UserDTO d = new UserDTO();
                    d.setUsername(u.getUsername());
                    d.setActive(!q.store.blocked.contains(u.getUsername()));
                    out.add(d);
                }
            }
            return out;
        });
        // The permission list of a user, all permissions with the user's flags.
        r.get(V1 + "users/users/{username}/permissions", q -> permissions(q.store, find(q).getUsername()));
        r.put(V1 + "users/users/{username}/permissions", q -> {
            Map<Long, Boolean> flags = flags(q.store, find(q).getUsername());
            for (PermissionDTO p : q.bodyList(PermissionDTO.class)) {
                if (p.getPermissionId() != null) {
                    flags.put(p.getPermissionId(), Boolean.TRUE.equals(p.getPermissionActive()));
                }
            }
            return permissions(q.store, find(q).getUsername());
        });
        // Remove a user.
        r.delete(V1 + "users/users/{username}", q -> {
            Users u = find(q);
            if (u.getUsername().equals(q.user.getUsername())) {
                throw ApiError.bad("לא ניתן למחוק את המשתמש המחובר");
            }
            q.store.remove(Users.class, u.getUserId());
            q.store.blocked.remove(u.getUsername());
            return null;
        });
        // Block and unblock (a blocked user gets 401).
        r.put(V1 + "users/users/{username}/block", q -> {
            Users u = find(q);
            if (u.getUsername().equals(q.user.getUsername())) {
                throw ApiError.bad("לא ניתן לחסום את המשתמש המחובר");
            }
            q.store.blocked.add(u.getUsername());
            return null;
        });
        r.put(V1 + "users/users/{username}/unblock", q -> {
            q.store.blocked.remove(find(q).getUsername());
            return null;
        });
    }

    /** The user as the client may see it: a detached copy without the password. */
    static Users view(Users u) {
        if (u == null) {
            return null;
        }
        Users v = Json.copy(u, Users.class);
        v.setPassword(null);
        return v;
    }

    private static boolean sameCentre(Users u, Users me) {
        Integer a = u.getSchoolId() == null ? null : u.getSchoolId().getId();
        Integer b = me == null || me.getSchoolId() == null ? null : me.getSchoolId().getId();
        return a == null || b == null || a.equals(b);
    }

    private static Users find(Req q) {
        Users u = q.store.user(q.var("username"));
        if (u == null) {
            throw ApiError.notFound("המשתמש " + q.var("username") + " לא נמצא");
        }
        return u;
    }

    /** Validates and stores a new user of centre {@code centre}; new users start with no permissions. */
    static Users create(Req q, Users u, CenterConfig centre) {
        if (u == null) {
            throw ApiError.bad("לא נשלחו פרטי משתמש");
        }
        if (u.getUsername() == null || u.getUsername().isBlank()) {
            throw ApiError.bad("חובה להזין שם משתמש");
        }
        if (u.getPassword() == null || u.getPassword().isEmpty()) {
            throw ApiError.bad("חובה להזין סיסמה");
        }
        u.setUsername(u.getUsername().trim());
        if (q.store.user(u.getUsername()) != null) {
            throw ApiError.bad("שם המשתמש " + u.getUsername() + " כבר קיים");
        }
        u.setUserId(null);
        if (centre != null) {
            u.setSchoolId(centre);
        }
        q.store.insert(u);
        Map<Long, Boolean> flags = flags(q.store, u.getUsername());
        for (PermissionDTO p : catalogue(q.store)) {
            flags.put(p.getPermissionId(), false);
        }
        return u;
    }

    /** The permissions named in seed.json ("permissions"). */
    static List<PermissionDTO> catalogue(Store s) {
        JsonNode n = s.attr("seed.permissions", () -> Json.MAPPER.createArrayNode());
        List<PermissionDTO> list = new ArrayList<>();
        for (JsonNode p : n) {
            list.add(new PermissionDTO(p.path("permissionId").asLong(), p.path("permissionName").asText(), false));
        }
        return list;
    }

    /** A user's flags by permission id; a user without flags (the seed users) has them all. */
    static Map<Long, Boolean> flags(Store s, String username) {
        Map<String, Map<Long, Boolean>> all = s.attr("users.permissions", HashMap::new);
        return all.computeIfAbsent(username, k -> {
            Map<Long, Boolean> m = new HashMap<>();
            for (PermissionDTO p : catalogue(s)) {
                m.put(p.getPermissionId(), true);
            }
            return m;
        });
    }

    static List<PermissionDTO> permissions(Store s, String username) {
        Map<Long, Boolean> flags = flags(s, username);
        List<PermissionDTO> list = catalogue(s);
        for (PermissionDTO p : list) {
            p.setPermissionActive(Boolean.TRUE.equals(flags.get(p.getPermissionId())));
        }
        return list;
    }
}
