/*
 * Generic client-side data store that maps the CRUD operations for one entity type onto REST calls
 * through the injected HttpService. Every URL is the server prefix followed by a relative path
 * that starts from rootPath. The create, createPdf, edit and deleteEntity paths turn a server 400
 * reply into EntityValidationException, with the response body as message, and rethrow any other
 * ServerException unchanged. Registered CRUDListeners are notified only after the request returns
 * without error. Subclasses reuse the protected url-based overloads to reach their own endpoints.
 */
package com.draviria.rest.core;

import com.draviria.framework.dal.CRUDListener;
import com.draviria.framework.dal.CRUDNotifyer;
import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.dal.validation.EntityValidator;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpStatus;

public abstract class AbstractDataStore<T> implements CRUDService<T>, CRUDNotifyer<T>
{
	protected List<EntityValidator<T>> validators;
	/**
	 * LinkedList keeps duplicates, so a listener added twice is called twice, and remove drops
	 * only its first occurrence.
	 */
	protected List<CRUDListener<T>> listeners;
	/**
	 * Relative resource path; for example, a class with the simple name OrderItem gives
	 * "orderitem".
	 */
	protected String rootPath;
	protected final HttpService httpService;
	protected Class<T> clazz;
	protected Class<T[]> arrcl;

	@Override
	public void addValidator(EntityValidator<T> validator)
	{
		this.validators.add(validator);
	}

	public AbstractDataStore(HttpService httpService, Class<T> cl)
	{
		this.validators = new LinkedList<>();
		this.listeners = new LinkedList<>();
		this.httpService = httpService;
		this.clazz = cl;
		// Derived once here; because the field is protected and not final, a subclass can replace
		// it after super() to target another resource.
		this.rootPath = cl.getSimpleName().toLowerCase();
	}

	/**
	 * Joins getHost() (scheme, host and port) with the fixed resource path, so rootPath
	 * "orderitem" is requested at .../resources/dao.orderitem. With HttpServiceImpl the host
	 * exists only after setCredentials has run.
	 */
	protected String getServerPrefix()
	{
		return httpService.getHost() + "/AdiRestService/resources/dao.";
	}

	@Override
	public T get(Object itemId) throws ServerException, IOException
	{
		// A null itemId throws NullPointerException here, before any request is sent.
		return get(UrlBuilder.from(rootPath).where(itemId.toString()).build());
	}

	protected <S> S get(String url, Class<S> clazz) throws IOException, ServerException
	{
		return httpService.getEntity(getServerPrefix() + url, clazz);
	}

	protected <S> List<S> getItems(String url, Class<S> clazz) throws IOException, ServerException
	{
		return httpService.getEntityList(getServerPrefix() + url, clazz);
	}

	/**
	 * With HttpServiceImpl the callback can fire twice: once with a cached list, then with fresh
	 * data. The returned list is the server result, or null on failure.
	 */
	protected <S> List<S> getItemsAsync(String url, Class<S> clazz, Callback<List<S>> callback)
	{
		return httpService.getEntityListAsync(getServerPrefix() + url, clazz, callback);
	}

	protected T get(String url) throws IOException, ServerException
	{
		return get(url, clazz);
	}

	protected List<T> getItems(String url) throws IOException, ServerException
	{
		return getItems(url, clazz);
	}

	protected List<T> getItemsAsync(String url, Callback<List<T>> callback)
	{
		return getItemsAsync(url, clazz, callback);
	}

	public List<T> getInRange(Date from, Date to) throws IOException, ServerException
	{
		return getInRange("", from, to);
	}

	public List<T> getInRange(String prefix, Date from, Date to) throws IOException, ServerException
	{
		// UrlBuilder appends rootPath, then the prefix segment, then the date range; the public
		// overload passes an empty prefix.
		return getItems(UrlBuilder.from(rootPath).where(prefix).where(from, to).build());
	}

	@Override
	public List<T> get() throws IOException, ServerException
	{
		return getItems(rootPath);
	}

	public List<T> getAsync(Callback<List<T>> callback)
	{
		return getItemsAsync(rootPath, callback);
	}

	/**
	 * The whole array goes out in one POST. Listeners get one onCreate per element, in array
	 * order, and only if the POST succeeded.
	 */
	protected void createList(String url, T[] itemList) throws EntityValidationException, ServerException, IOException
	{
		try
		{
			httpService.post(getServerPrefix() + url, itemList);
		} catch (ServerException ex)
		{
			// A 400 is the server rejecting the entity, so the caller receives
			// EntityValidationException carrying the server's message body.
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
		for (T t : itemList)
		{
			fireCreateEvent(t);
		}
	}

	public void createList(T[] itemList) throws EntityValidationException, ServerException, IOException
	{
		createList(rootPath, itemList);
	}

	@Override
	public void create(T item) throws EntityValidationException, ServerException, IOException
	{
		create(rootPath, item);
	}

	public void create(String url, T item) throws EntityValidationException, ServerException, IOException
	{
		try
		{
			httpService.post(getServerPrefix() + url, item);
		} catch (ServerException ex)
		{
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
		fireCreateEvent(item);
	}

	/**
	 * Posts the item and returns the raw response bytes. The create event fires before the bytes
	 * are returned.
	 */
	public byte[] createPdf(String url, T item) throws EntityValidationException, ServerException, IOException
	{
		byte[] response;
		try
		{
			response = httpService.postPdf(getServerPrefix() + url, item);
		} catch (ServerException ex)
		{
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
		fireCreateEvent(item);
		return response;
	}

	@Override
	public void edit(T item) throws EntityValidationException, ServerException, IOException
	{
		edit(rootPath, item);
	}

	/**
	 * PUT with no body, for endpoints where the url alone carries the change. No edit event fires
	 * because there is no item to report.
	 */
	protected void edit(String url) throws EntityValidationException, ServerException, IOException
	{
		try
		{
			httpService.put(getServerPrefix() + url);
		} catch (ServerException ex)
		{
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
	}

	protected void edit(String url, T item) throws EntityValidationException, ServerException, IOException
	{
		try
		{
			httpService.put(getServerPrefix() + url, item);
		} catch (ServerException ex)
		{
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
		fireEditeEvent(item);
	}

	/**
	 * Sends a PUT with the item as JSON and parses the reply into T. The delete event carries the
	 * original item, not the returned one, and fires only if both the PUT and the parse succeed.
	 */
	protected T deleteEntity(String url, T item) throws EntityValidationException, ServerException, IOException
	{
		try
		{
			T result = httpService.putEntity(getServerPrefix() + url, item, clazz);
			fireDeleteEvent(item);
			return result;
		} catch (ServerException ex)
		{
			if (ex.getResponseCode() == HttpStatus.SC_BAD_REQUEST)
			{
				throw new EntityValidationException(ex.getResponseBody(), ex);
			}
			throw ex;
		}
	}

	/**
	 * Here a 400 reaches the caller as the raw ServerException, not as EntityValidationException,
	 * and events fire only after the whole array was accepted.
	 */
	protected void editList(String url, T[] itemList) throws ServerException, IOException
	{
		editGenericList(url, itemList);
		for (T item : itemList)
		{
			fireEditeEvent(item);
		}
	}

	protected void editGenericList(String url, Object[] itemList) throws ServerException, IOException
	{
		httpService.put(getServerPrefix() + url, itemList);
	}

	public void editList(T[] itemList) throws ServerException, IOException
	{
		editList(rootPath, itemList);
	}

	@Override
	public void delete(Object id) throws ServerException, IOException
	{
		// Fetching first lets listeners receive the full entity, at the cost of an extra GET. When
		// that GET yields null, a warning is logged and no DELETE is sent.
		T item = get(id);
		if (item == null)
		{
			Logger.getLogger(getClass().getName()).log(Level.WARNING, "Trying to delete a non existing item of type{0} With ID {1}", new Object[]
			{
				clazz.getName(), id
			});
			return;
		}
		delete(UrlBuilder.from(rootPath).where(id.toString()).build());
		fireDeleteEvent(item);
	}

	protected void delete(String url) throws ServerException, IOException
	{
		httpService.delete(getServerPrefix() + url);
	}

	@Override
	public void addCRUDListener(CRUDListener<T> listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeCRUDListener(CRUDListener<T> listener)
	{
		listeners.remove(listener);
	}

	protected void fireDeleteEvent(T item)
	{
		// Listeners run synchronously on the caller's thread. An exception from one listener skips
		// the remaining listeners and escapes the CRUD method, even though the server change
		// already happened.
		for (CRUDListener<T> l : listeners)
		{
			l.onDelete(item);
		}
	}

	protected void fireCreateEvent(T item)
	{
		for (CRUDListener<T> l : listeners)
		{
			l.onCreate(item);
		}
	}

	protected void fireEditeEvent(T item)
	{
		for (CRUDListener<T> l : listeners)
		{
			l.onEdit(item);
		}
	}
}
