/*
 * Hooks that executeSQL calls: one binds statement parameters before execution, the other reads a
 * query's result set.
 */
package com.obrevio.game2d.base.data.sqlite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public interface ExecuteSQLCallback {
    public void onReturningResultSet(ResultSet rs);
    public void onInjectingParameters(PreparedStatement ps);
}
