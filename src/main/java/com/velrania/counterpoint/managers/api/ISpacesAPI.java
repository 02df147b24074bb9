/*
 * Groups the spaces form fetch and submission post into one contract.
 */
package com.velrania.counterpoint.managers.api;

public interface ISpacesAPI extends IGETSpacesForm, IPOSTSpacesFormSubmission {
}
