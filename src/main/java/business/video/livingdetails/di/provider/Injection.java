/*
 * Provides static factories for the live room: the shared ComponentConfig instance as the use-case
 * handler, and a new field-less LivingDetailsRepository on each call.
 */
package business.video.livingdetails.di.provider;

import business.video.livingdetails.data.repository.LivingDetailsRepository;

import component.struct.usecase.ComponentConfig;

public class Injection {

    public static ComponentConfig provideUseCaseHandler() {
        return ComponentConfig.getInstance();
    }

    public static LivingDetailsRepository provideRepository() {
        return new LivingDetailsRepository();
    }
}
