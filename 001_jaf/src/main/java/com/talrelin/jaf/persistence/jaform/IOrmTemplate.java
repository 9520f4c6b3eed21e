/*
 * Declares create, delete, find, update and count operations over DTOs and primary keys. Most
 * single-object methods have an array form, and many have variants for cascade, check, a returned
 * result or lazy blob binding. Every method except getBatchRetriever declares
 * JAFDatabaseException; errors from the retriever come from its own runQuery and getResults calls.
 * OrmTemplateHelper returns an implementation taken from the application context.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;
import com.talrelin.jaf.persistence.jaform.parent.IDto;
import com.talrelin.jaf.persistence.jaform.parent.IPK;
import com.talrelin.jaf.persistence.util.CommonQto;

import java.util.List;

public interface IOrmTemplate
{
	/**
	 * The plain create forms return nothing; the WithResult and four-argument forms return an
	 * IDto.
	 */
	public void create(IDto dto) throws JAFDatabaseException;

	public void create(IDto dtos[]) throws JAFDatabaseException;

	public IDto createWithResult(IDto dto) throws JAFDatabaseException;

	public IDto createWithResult(IDto dto, boolean lazyBindBlob) throws JAFDatabaseException;

	public IDto createWithResultForGeneratedKeyOnly(IDto dto) throws JAFDatabaseException;

	public IDto createWithResultForGeneratedKeyOnly(IDto dto, boolean lazyBindBlob) throws JAFDatabaseException;

	/**
	 * Brings together, as flags, the choices the narrower create overloads fix by name: whether a
	 * DTO is returned, whether blobs bind lazily, and the generated-key-only behaviour.
	 */
	public IDto create(IDto dto, boolean getResult, boolean lazyBindBlob, boolean ignoreGeneratedKeyOnly) throws JAFDatabaseException;

	public void createOrUpdate(IDto dto) throws JAFDatabaseException;

	public void createOrUpdate(IDto[] dto) throws JAFDatabaseException;

	/**
	 * Deletes can be keyed by an IPK or by a whole IDto, each with single and array forms. The
	 * WithCheck variants accept only DTOs, while plain deleteCascade accepts both.
	 */
	public void delete(IPK pk) throws JAFDatabaseException;

	public void delete(IPK pks[]) throws JAFDatabaseException;

	public void delete(IDto dto) throws JAFDatabaseException;

	public void delete(IDto dtos[]) throws JAFDatabaseException;

	public void deleteWithCheck(IDto dto) throws JAFDatabaseException;

	public void deleteWithCheck(IDto dtos[]) throws JAFDatabaseException;

	public void deleteCascadeWithCheck(IDto dto) throws JAFDatabaseException;

	public void deleteCascadeWithCheck(IDto dtos[]) throws JAFDatabaseException;

	public void deleteCascade(IPK pk) throws JAFDatabaseException;

	public void deleteCascade(IPK pks[]) throws JAFDatabaseException;

	public void deleteCascade(IDto dto) throws JAFDatabaseException;

	public void deleteCascade(IDto dtos[]) throws JAFDatabaseException;

	/**
	 * 传入的所要查询的条件是一段字符串，可以包涵参数
	 * @param objectClass
	 * @param strSQLCond
	 * @param params 参数，可选
	 * @return
	 * @throws JAFDatabaseException
	 */
	public List find(Class objectClass, String strSQLCond, List params) throws JAFDatabaseException;
    
	/**
	 * 传入的所要查询的条件是一段字符串
	 * @param objectClass
	 * @param strSQLCond
	 * @return
	 * @throws JAFDatabaseException
	 */
	public List find(Class objectClass, String strSQLCond) throws JAFDatabaseException;
		
	/**
     * 获取批量数据
     * @param objectClass
     * @return
     */
	public BatchRetriever getBatchRetriever(Class objectClass);
	
	
	/**
	 * Lookups by key or by DTO return one IDto, or an IDto array for array input. The lazyBindBlob
	 * overloads add only that flag, the same one BatchRetriever.getResults passes to the dao.
	 */
	public IDto find(IPK pk) throws JAFDatabaseException;

	public IDto find(IPK pk, boolean lazyBindBlob) throws JAFDatabaseException;
	
	public IDto[] find(IPK pks[]) throws JAFDatabaseException;

	public IDto[] find(IPK pks[], boolean lazyBindBlob) throws JAFDatabaseException;

	public IDto find(IDto dto) throws JAFDatabaseException;
	
	public IDto find(IDto dto, boolean lazyBindBlob) throws JAFDatabaseException;

	public IDto[] find(IDto dtos[]) throws JAFDatabaseException;

	public IDto[] find(IDto dtos[], boolean lazyBindBlob) throws JAFDatabaseException;

	/**
	 * The cascade finds have no lazyBindBlob overload.
	 */
	public IDto findCascade(IPK pk) throws JAFDatabaseException;

	public IDto[] findCascade(IPK pks[]) throws JAFDatabaseException;

	public IDto findCascade(IDto dto) throws JAFDatabaseException;

	public IDto[] findCascade(IDto dto[]) throws JAFDatabaseException;

	/**
	 * The update forms vary along three axes shown in their names: cascade, check, and whether the
	 * updated DTO is returned. Only the plain update takes lazyBindBlob.
	 */
	public void update(IDto dto) throws JAFDatabaseException;

	public void update(IDto dto, boolean lazyBindBlob) throws JAFDatabaseException;

	public void update(IDto dtos[]) throws JAFDatabaseException;

	public void update(IDto dtos[], boolean lazyBindBlob) throws JAFDatabaseException;

	public IDto updateWithResult(IDto dto) throws JAFDatabaseException;

	public IDto[] updateWithResult(IDto dto[]) throws JAFDatabaseException;

	public void updateWithCheck(IDto dto) throws JAFDatabaseException;

	public void updateWithCheck(IDto dto[]) throws JAFDatabaseException;

	public IDto updateWithResultCheck(IDto dto) throws JAFDatabaseException;

	public IDto[] updateWithResultCheck(IDto dto[]) throws JAFDatabaseException;

	public void updateCascade(IDto dto) throws JAFDatabaseException;

	public void updateCascade(IDto dtos[]) throws JAFDatabaseException;

	public IDto updateCascadeWithResult(IDto dto) throws JAFDatabaseException;

	public IDto[] updateCascadeWithResult(IDto dtos[]) throws JAFDatabaseException;

	public void updateCascadeWithCheck(IDto dto) throws JAFDatabaseException;

	public void updateCascadeWithCheck(IDto dtos[]) throws JAFDatabaseException;

	public IDto updateCascadeWithResultCheck(IDto dto) throws JAFDatabaseException;

	public IDto[] updateCascadeWithResultCheck(IDto dtos[]) throws JAFDatabaseException;

	/**
	 * Takes one DTO and has no array form.
	 */
	public void syncToChildrenCascade(IDto dto) throws JAFDatabaseException;
	
    /**
     * 通用查询
     * @param qto
     * @return
     * @throws JAFDatabaseException
     */
    public List find(CommonQto qto,Class objectClass) throws JAFDatabaseException;
    
	/**
	 * Mirrors find(Class, String, List) but returns an int count; the four-argument form adds an
	 * int limit.
	 */
	public int countFind(Class objectClass, String strSQLCond, List params) throws JAFDatabaseException;

	/**
	 * The CommonQto forms, here and in find, take the query object first and the class second, the
	 * reverse of the string-condition forms.
	 */
	public int countFind(CommonQto qto, Class objectClass) throws JAFDatabaseException;

	public int countFind(Class objectClass, String strSQLCond, List params, int limit) throws JAFDatabaseException;
}
