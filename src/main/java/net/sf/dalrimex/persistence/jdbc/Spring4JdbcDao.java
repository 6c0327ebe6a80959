/*
 * Combines Spring's JdbcDaoSupport, which supplies getJdbcTemplate for JdbcDao, with a pagination
 * slot that initPagination fills and getPagination reads back.
 */
package net.sf.dalrimex.persistence.jdbc;

import net.sf.dalrimex.context.Pagination;
import net.sf.dalrimex.persistence.JdbcDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * <p>
 * 基于Spring JdbcDaoSupport的JdbcDao实现。
 * <p>
 * 
 * <p>
 * 如果要通过Spring提供的JdbcTemplate进行数据库访问，那么需要实现JdbcDao接口。
 * </p>
 * 
 */
public class Spring4JdbcDao extends JdbcDaoSupport implements JdbcDao {

	/**
	 * Stays null until initPagination is called, so getPagination returns null before then.
	 */
	protected Pagination page = null;
	
	protected Logger logger = LoggerFactory.getLogger(getClass());

	public Pagination getPagination() {
		return this.page;
	}

	/**
	 * 初始化<code>Pagination</code>。
	 * <p>初始化实体数据访问对象的分页控制参数<code>Pagination</code>，然后可以通过该Dao为DataTable提供分页信息。</p>.
	 * @param page - 分页控制参数。
	 */
	public void initPagination(Pagination page) {
		// The level check skips building the debug call when debug logging is off.
		if(logger.isDebugEnabled())
			logger.debug("initPagination, page object is {}.", page);
		this.page = page;
	}

}
