/*
 * Compiles a list of regular-expression strings case-insensitively with Jakarta ORO's Perl5
 * compiler and tests a target string against one compiled pattern chosen by index. Subclasses loop
 * over the patterns list and call matches(target, i) for each index, so initPattern must run
 * before any match.
 */
package net.sf.dalrimex.aop.support;

import java.util.List;

import net.sf.dalrimex.exception.BaseRuntimeException;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于Jakarta ORO的正则表达式匹配基类。
 *
 */
public abstract class AbstractPerl5RegexMatcher {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	protected List patterns = null;

	private transient Pattern[] compiledPatterns;
	
	/**
	 * 构造器。
	 */
	public AbstractPerl5RegexMatcher() {}
	
	/**
	 * 设置并编译正则表达式（不区分大小写）。
	 * @param patterns
	 */
	public void initPattern(List patterns) throws IllegalArgumentException {
		
		setPatterns(patterns);

		// There is one compiled slot per list element, in list order. An empty list gives an empty
		// array, so subclass loops return false, and a null list fails here.
		compiledPatterns = new Pattern[this.patterns.size()];
		Perl5Compiler compiler = new Perl5Compiler();
		for (int i = 0; i < this.patterns.size(); i++) {
			try {
				if(logger.isDebugEnabled()) {
					logger.debug("Compile pattern is {}.", this.patterns.get(i));
				}				
				compiledPatterns[i] = compiler.compile((String) this.patterns.get(i), Perl5Compiler.CASE_INSENSITIVE_MASK);
			} catch (MalformedPatternException ex) {
				throw new IllegalArgumentException(ex.getMessage());
			}
		}

	}

	/**
	 * 用指定下标的已编译表达式匹配目标字符串。
	 */
	protected boolean matches(String targetName, int patternIndex) {
		boolean flag = false;
		try {
			if(logger.isDebugEnabled()) {
				logger.debug("Pattern is {}, index at {}; target is {}.", new Object[]{compiledPatterns[patternIndex].getPattern(), patternIndex, targetName});				
			}
			PatternMatcher match = new Perl5Matcher();
			// ORO's matches succeeds only when the whole target fits, so pattern "save" does not
			// match "saveUser" but "save.*" does.
			flag = match.matches(targetName, compiledPatterns[patternIndex]);
		}catch(Exception e) {
			logger.error("Pattern matche error.", e);
			// Any failure, such as an index outside compiledPatterns or a call before initPattern,
			// is logged and rethrown unchecked.
			throw new BaseRuntimeException(e);
		}
		return flag;
	}

	/**
	 * @return Returns the patterns.
	 */
	public List getPatterns() {
		return patterns;
	}

	/**
	 * @param patterns
	 *            The patterns to set.
	 */
	public void setPatterns(List patterns) {
		// Replaces only the list; compiledPatterns is rebuilt only by initPattern.
		this.patterns = patterns;
	}

}
