package net.sf.dalrimex.persistence;

import net.sf.dalrimex.context.Pagination;

/**
 * <p>
 * 用于标识DAO。
 * </p>
 * 
 */
public class DaoAdapter implements Dao {

	/**
	 * Null until initPagination is called; getPagination returns whatever was last set, null
	 * included.
	 */
	protected Pagination page = null;
	
	/**
	 * 初始化<code>Pagination</code>。
	 * <p>初始化实体数据访问对象的分页控制参数<code>Pagination</code>，然后可以通过该Dao为DataTable提供分页信息。</p>.
	 * @param page - 分页控制参数。
	 */
	public void initPagination(Pagination page){
		this.page = page;
	}
	
	/**
	 * 返回<code>Pagination</code>。
	 * <p>返回实体数据访问对象的分页控制参数<code>Pagination</code>。</p>.
	 * @return 分页控制参数。
	 */
	public Pagination getPagination(){
		return this.page;
	}
	
}
