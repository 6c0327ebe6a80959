package net.sf.dalrimex.persistence;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * <p>
 * 使用JDBC进行数据库操作的Dao。
 * <p>
 * 
 * <p>
 * 如果要通过Spring提供的JdbcTemplate进行数据库访问，那么需要实现这个接口。
 * </p>
 * 
 */
public interface JdbcDao extends Dao {

	/**
	 * Supplies the Spring JdbcTemplate that callers use for JDBC access.
	 */
	public JdbcTemplate getJdbcTemplate();

}
