package net.sf.dalrimex.aop.support;

import net.sf.dalrimex.exception.BaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 *
 * Regular expression implementation of method pointcut using Perl5 pattern. 
 * 使用PERL5兼容性正则表达式作为匹配器
 *
 */
public class Perl5RegexMethodMatcher extends AbstractRegexMethodMatcher {


	private Log  log=LogFactory.getLog(getClass());
    
  

	/**
	 * Compiled regular expression patterns.
     * 
	 */
	private transient Pattern[] compiledPatterns ;
	
	

	
	/**
	 * Initialize patterns
	 * 
	 */
	public void initPattern(String[] patternStrings) throws IllegalArgumentException {
		setPatterns(patternStrings);
        
        // Sized from patterns as set by setPatterns, so it must follow that call.
        compiledPatterns = new Pattern[patterns.length];
        
        
        
        if (log.isDebugEnabled()){
        	log.debug("patterns.length:" + patterns.length);
        }
		/* 
		 * Compile the Perl5 Patterns.
		 * The patterns will be compiled by the Perl5Compiler into an optimized
		 * internal representation that will increase the speed at which the
		 * patterns are matched against input.
		 */
		Perl5Compiler compiler = new Perl5Compiler();
		// READ_ONLY_MASK lets each compiled pattern be shared by the per-call matchers below.
		for (int i = 0; i < patterns.length; i++) {
			try {
				// Compile the pattern string
				compiledPatterns[i] = compiler.compile(patterns[i], Perl5Compiler.READ_ONLY_MASK);
			}
			catch (MalformedPatternException ex) {
				// Turns the checked exception into an unchecked one; only the message is kept, not
				// the cause.
				throw new IllegalArgumentException(ex.getMessage());
			}
		}
	}
	

	/**
	 * 
     * Performs a pattern match on the pattern
	 */
	protected boolean matches(String pattern, int patternIndex) {
		boolean matched = false;
		try {
			if (log.isDebugEnabled()){
	            log.debug("pattern:" + pattern + " |compiledPatterns.length:" + compiledPatterns.length +" | patternIndex:" + patternIndex    ) ;
	        }
			// A fresh matcher each call, since a Perl5Matcher keeps state between matches.
			PatternMatcher matcher = new Perl5Matcher() ;
			// Succeeds only if the whole of the given text matches, not just part of it.
			matched = matcher.matches(pattern, this.compiledPatterns[patternIndex]);
			if (log.isDebugEnabled()){
				log.debug(this.compiledPatterns[patternIndex].getPattern() + " | " + matched );
			}
			return matched;
			
		} catch (Exception e) {
			log.error("pattern:" + pattern + " |compiledPatterns.length:" + compiledPatterns.length  +" | patternIndex:" + patternIndex  ,e) ;
			throw new BaseRuntimeException(e);
		}
	}
	
}
