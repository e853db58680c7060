/*
 * Scans each initialized Spring bean for public methods annotated @FileDownload and, for each one,
 * adds a REST GET route to the injected REST Camel context and a direct-vm route to a private
 * Camel context whose registry is the Spring application context. The REST route takes one path
 * segment per parameter and sends a raw octet stream to an endpoint named bean-method. The private
 * route consumes that endpoint and calls the bean method with each argument read from the header
 * of the same name. setApplicationContext and setRestCamelContext must both run before any bean is
 * post-processed.
 */
package com.pb.spectrum.platform.server.common.filedownload.server;

import com.pb.spectrum.api.remoting.download.FileDownload;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.camel.CamelContext;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.model.rest.RestBindingMode;
import org.apache.camel.spring.spi.ApplicationContextRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class FileDownloadBeanPostProcessor implements BeanPostProcessor, ApplicationContextAware {

	private static final Logger logger = LoggerFactory.getLogger(FileDownloadBeanPostProcessor.class);
	
	private ApplicationContext ctx;
	
	private CamelContext restCamelContext;
	private CamelContext routeCamelContext;
	
	public void setRestCamelContext(CamelContext restCamelContext) {
		this.restCamelContext = restCamelContext;
	}
	
	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		try {
			// getMethods returns only public methods, inherited ones included, so non-public
			// annotated methods are never exposed.
			for (Method method : bean.getClass().getMethods()) {
				FileDownload fileDownload = method.getAnnotation(FileDownload.class);
				if (fileDownload != null) {
					logger.info("Registering @FileDownload provider: {} -> {}", fileDownload.urlPath(), beanName);
					restCamelContext.addRoutes(createRestRouteBuilder(beanName, method, fileDownload.urlPath()));
					routeCamelContext.addRoutes(createRouteBuilder(beanName, method, fileDownload.urlPath()));
					// The private context is started after every registration, so routes from
					// later beans are added to a context that is already running.
					routeCamelContext.start();
				}
			}
			return bean;
		}
		catch (Exception e) {
			throw new BeanCreationException("Error post processing bean " + beanName, e);
		}
	}
	
	private RouteBuilder createRestRouteBuilder(final String beanName, final Method method, final String path) throws Exception {
		return new RouteBuilder() {
			@Override
			public void configure() throws Exception {
				rest(path)
					.get(getPathParams(method))
						.produces("application/octet-stream")
						.bindingMode(RestBindingMode.off)
					.outType(OutputStream.class)
					.to("direct-vm:" + beanName + "-" + method.getName());
			}
		};
	}

	private RouteBuilder createRouteBuilder(final String beanName, final Method method, final String path) throws Exception {
		return new RouteBuilder() {
			@Override  
	        public void configure() throws Exception {
				from("direct-vm:" + beanName + "-" + method.getName())
					.to("bean:" + beanName + "?method=" + getMethodSignature(method));
			}
		};
	}
	
	// Builds a REST path template with one {name} segment per method parameter
	private String getPathParams(Method method) {
		// Parameters id and name give {id}/{name}, and no parameters give an empty string; names
		// come from reflection, so without compiled parameter names they read arg0, arg1.
		return String.join("/", Arrays.asList(method.getParameters()).stream()
								.map(parameter -> "{" + parameter.getName() + "}")
								.collect(Collectors.toList()));
	}

	// Builds a Camel bean method expression binding each parameter to the header of the same name
	private String getMethodSignature(Method method) {
		StringBuilder sig = new StringBuilder();
		sig.append(method.getName()).append("(");
		sig.append( String.join(",", Arrays.asList(method.getParameters()).stream()
			.map( parameter -> "${header."+parameter.getName()+"}" )
			.collect(Collectors.toList())
		) );
		sig.append(")");
		return sig.toString();
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.ctx = applicationContext;
		// Backing the registry with the Spring context lets bean: endpoints find Spring beans by
		// name.
		this.routeCamelContext = new DefaultCamelContext(new ApplicationContextRegistry(ctx));
	}

}
